/*
 * Maps one checkbox onto a single bit of a shared int preference, so several of these checkboxes
 * can use the same key and each own a different bit. The constructor reads the bit and a default
 * mask from XML attributes, persistBoolean rewrites only this checkbox's bit in the stored int,
 * and onSetInitialValue reads that bit back to set the checked state.
 */
package com.garmin.android.obn.client.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.garmin.android.obn.client.StyleableIds;

/**
 * CheckBox preference which affects an int preference as a bitfield.
 */
public class BitFieldCheckBoxPreference extends GarminCheckBoxPreference {

    /**
     * The mask this checkbox sets or clears; a value with several bits set would switch all of
     * them together.
     */
    private int valueBit;
    private int defaultMask;

    public BitFieldCheckBoxPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.ATTRS_PAIR_A);
        valueBit = ta.getInt(StyleableIds.DEFAULT_MODE, -1);
        defaultMask = ta.getInt(StyleableIds.DEFAULT_ENABLED, -1);
        ta.recycle();
        // -1 is the "not supplied" result of getInt, so both attributes are required and a missing
        // one makes inflation throw; an attribute set to -1 is rejected the same way.
        if (this.valueBit == -1) {
            throw new IllegalArgumentException("value must be set");
        }
        if (this.defaultMask == -1) {
            throw new IllegalArgumentException("parent bit mask default must be set");
        }
    }

    @Override
    public boolean persistBoolean(final boolean value) {
        // When persistence is off nothing is written and false reports that.
        if (!shouldPersist()) {
            return false;
        }

        // Save the checkbox preference as a variable in the int field.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Read-modify-write of the shared int: with stored 0b0101 and valueBit 0b0010, checking
        // gives 0b0111 and unchecking gives 0b0101 again. If nothing is stored yet, defaultMask is
        // the starting value.
        int state = prefs.getInt(getKey(), defaultMask);
        if (value) {
            state |= valueBit;
        }
        else {
            state &= ~valueBit;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getKey(), state);
        editor.commit();
        return true;
    }

    @Override
    protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (restoreValue) {
            // The box is checked exactly when valueBit is set in the stored int.
            final boolean checked = (prefs.getInt(getKey(), -1) & valueBit) != 0;
            setChecked(checked);
        }
        else {
            if (defaultValue instanceof Boolean) {
                setChecked(((Boolean) defaultValue).booleanValue());
            }
        }
    }
}
