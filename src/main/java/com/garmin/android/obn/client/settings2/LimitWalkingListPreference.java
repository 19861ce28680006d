package com.garmin.android.obn.client.settings2;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.StyleableIds;

/**
 * Extension of {@link ListPreference} used to limit features according to user's license.
 */
public class LimitWalkingListPreference extends ListPreference {
    
    /**
     * An indicator of our current unit settings
     */
    private boolean imperialUnits;
    
    /**
     * Indicator if this preference should be limited for walking based on subscription
     */
    private boolean limitWalking;
    
    /**
     * Constructor
     * @param context  The {@link Context}
     */
    public LimitWalkingListPreference(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     * @param context  The {@link Context}.
     * @param attrs  The set of attributes for the preference.
     */
    public LimitWalkingListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the value 1 selects imperial. Any other stored value, including the default 0,
        // selects metric.
        this.imperialUnits = SettingsPrefs.getIntPreference(context, "distance_units", 0) == 1;
        
        // Setup our rounding entry array's based on our current unit settings
        if (this.imperialUnits) {
            // Entries are chosen once at construction, so a later unit change shows only when the
            // preference is rebuilt.
            setEntries(ArrayRes.walking_limit_entries_imperial);
            setEntryValues(ArrayRes.walking_limit_values_imperial);
        } else {
            setEntries(ArrayRes.walking_limit_entries_metric);
            setEntryValues(ArrayRes.walking_limit_values_metric);
        }
        
        // Check for attribute to limit features
        TypedArray attrs2 = context.obtainStyledAttributes(attrs, StyleableIds.ATTRS_PAIR_H, 0, 0);
        // The TypedArray must be recycled after reading. Without the attribute, limitWalking is
        // false and the subscription check is skipped.
        this.limitWalking = attrs2.getBoolean(StyleableIds.ALIGN_START, false);
        attrs2.recycle();
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference#onAttachedToActivity()
     */
    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        // Only limited preferences are tied to the subscription. Others keep their enabled state.
        if (this.limitWalking) {
            boolean isPaidSubscription = SettingsPrefs.isPaidSubscription(getContext());
            setEnabled(isPaidSubscription);
        }
    }
    
}
