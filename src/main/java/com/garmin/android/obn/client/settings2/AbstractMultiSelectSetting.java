package com.garmin.android.obn.client.settings2;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;

/**
 * Abstract base class for settings that are represented by a multi-select list
 * of check boxes backed by a bitmask preference.
 *
 */
public abstract class AbstractMultiSelectSetting extends GarminSettings {

   /**
    * Number of check boxes added in onCreate. onPause reads back exactly this many preferences, by
    * index, from the screen.
    */
   private int entryCount;

   @Override
   protected void onCreate(final Bundle bundle) {
      super.onCreate(bundle);

      final Resources res = getResources();

      // onPause assumes the screen's preferences at indexes 0 to entryCount-1 are the check boxes
      // added below. This resource must not place other preferences before them.
      addPreferencesFromResource(ArrayIds.multi_select_settings);
      final PreferenceScreen prefScr = this.getPreferenceScreen();

      // Fetch current bitfield from preferences database and create checkboxes
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      // The bitmask is stored as a decimal string. A stored or default value that is not a number
      // throws NumberFormatException here.
      int bitfield = Integer.parseInt(prefs.getString(getPreferenceKey(), getDefaultValue(res)));

      prefScr.setTitle(getScreenTitle(res));

      final String[] names = getEntries(res);
      final String[] values = getEntryValues(res);
      // Names and values are paired by index, so values needs at least as many entries as names.
      if ((names == null) || (values == null)) {
         throw new IllegalStateException("Must supply Names and Values");
      }
      entryCount = names.length;

      for (int i = 0; i < entryCount; ++i) {
         final int value = Integer.parseInt(values[i]);

         final ValuedCheckBoxPreference checkBox = new ValuedCheckBoxPreference(this, value);
         checkBox.setTitle(names[i]);
         // A box is checked when any of its value's bits are set. For example, bitfield 5 checks
         // the values 1 and 4 but not 2.
         checkBox.setChecked((bitfield & value) != 0);

         // This entry requires a connection
         if (names[i].equals(getResources().getString(StringIds.connection_required_avoidance))) {
            checkBox.markConnectionRequired();
         }

         prefScr.addPreference(checkBox);
      }

      // The white list background is applied only in day mode, and only on API level 11 and later.
      if (Build.VERSION.SDK_INT >= 11 && GarminMobileApplication.getDataManager().isDayMode()) {
         getListView().setBackgroundColor(Color.WHITE);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();

      // Save the combined bitfield of all check boxes.
      final PreferenceScreen prefScr = this.getPreferenceScreen();

      final Resources res = getResources();

      // The mask is rebuilt from the boxes alone, so bits that no box owns are dropped. For
      // example, stored 9 with only box 1 checked saves 1.
      int newBitfield = 0;

      for (int i = 0; i < entryCount; i++) {
         ValuedCheckBoxPreference checkbox = (ValuedCheckBoxPreference)prefScr.getPreference(i);
         newBitfield |= checkbox.getCheckedValue();
      }

      final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

      editor.putString(getPreferenceKey(), String.valueOf(newBitfield));

      // Written on every pause, even when nothing changed.
      editor.commit();
   }

   /**
    * Retrieves the preference key for the bitmask associated with the settings.
    *
    * @return the preference key for the settings
    */
   protected abstract String getPreferenceKey();

   /**
    * Retrieves the default value for the bitmask associated with the settings.
    *
    * @param res resource set for the application
    *
    * @return the default value for the preference
    */
   protected abstract String getDefaultValue(final Resources res);

   /**
    * Retrieves the string entries associated with the settings.
    *
    * @param res resource set for the application
    *
    * @return the string array of entries
    */
   protected abstract String[] getEntries(final Resources res);

   /**
    * Retrieves the string entry values associated with the settings.
    *
    * @param res resource set for the application
    *
    * @return the string array of entry values
    */
   protected abstract String[] getEntryValues(final Resources res);

   /**
    * Retrieves the screen title associated with the settings.
    *
    * @param res resource set for the application
    *
    * @return the screen title
    */
   protected abstract String getScreenTitle(final Resources res);
}
