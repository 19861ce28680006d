/*
 * Supplies the avoidance-specific preference key, default mask, entry names, entry values and
 * title to the multi-select base class, which turns them into bitmask checkboxes and saves the OR
 * of the checked values as a string under "avoidances".
 */
package com.garmin.android.obn.client.settings2;

import android.content.res.Resources;

import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.StringIds;

/**
 * Avoidance settings screen.
 *
 */
public class AvoidanceSetting extends AbstractMultiSelectSetting {

   @Override
   protected final String getPreferenceKey() {
      return "avoidances";
   }

   @Override
   protected final String getDefaultValue(final Resources res) {
      return res.getString(StringIds.default_avoidances);
   }

   @Override
   protected final String[] getEntries(final Resources res) {
      return res.getStringArray(ArrayRes.avoidance_names);
   }

   @Override
   protected final String[] getEntryValues(final Resources res) {
      // Each value must parse as an int and line up by index with the names array; the base class
      // loops over the names' length and reads values at the same index.
      return res.getStringArray(ArrayRes.avoidance_values);
   }

   @Override
   protected final String getScreenTitle(final Resources res) {
      return res.getString(StringIds.avoidances_title);
   }
}
