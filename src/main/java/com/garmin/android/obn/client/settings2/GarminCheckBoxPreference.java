package com.garmin.android.obn.client.settings2;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.garmin.android.obn.client.StyleableIds;

/**
 * A version of {@link CheckBoxPreference} that supports requiring a connection for the setting.
 *
 */
public class GarminCheckBoxPreference  extends CheckBoxPreference {

    /**
     * When true, the box is enabled only with a paid subscription. This is checked each time the
     * box is attached to an activity.
     */
    private boolean requiresConnection;

    /**
     * Constructs the Preference object.
     *
     * @param context The context under which the object is instantiated.
     *
     * {@inheritDoc}
     */
    public GarminCheckBoxPreference(final Context context) {
        // This constructor reads no attributes, so a connection is required only after
        // markConnectionRequired.
        super(context);
    }

    /**
     * Constructs the Preference object.
     *
     * @param context The context under which the object is instantiated.
     * @param attrs   The attributes of the XML tag that is inflating the preference.
     *
     * {@inheritDoc}
     */
    public GarminCheckBoxPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.ATTRS_TRIPLE_A, 0, 0);
        requiresConnection = ta.getBoolean(StyleableIds.ALIGN_START, false);
        ta.recycle();
    }

    /**
     * Marks this preference as requiring a connection.
     */
    public final void markConnectionRequired() {
        // Takes effect at the next attach. It does not change the enabled state of a box that is
        // already attached.
        requiresConnection = true;
    }


    @Override
    protected void onAttachedToActivity() {
       super.onAttachedToActivity();
       if (requiresConnection) {
          // Overrides any enabled state set in XML.
          setEnabled(SettingsPrefs.isPaidSubscription(getContext()));
       }
    }
}
