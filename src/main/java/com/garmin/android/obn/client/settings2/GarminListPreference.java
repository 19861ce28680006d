package com.garmin.android.obn.client.settings2;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.garmin.android.bluetooth.connection.ConnectionManagerFactory;
import com.garmin.android.obn.client.StyleableIds;

/**
 * A version of {@link ListPreference} that supports requiring a connection for the setting.
 *
 */
public class GarminListPreference extends ListPreference {

    private boolean requiresConnection;
    /**
     * When true, the preference is disabled whenever more than one device is present.
     */
    private boolean requiresSingleDevice;


    /**
     * Constructs the Preference object.
     *
     * @param context The context under which the object is instantiated.
     *
     * {@inheritDoc}
     */
    public GarminListPreference(final Context context) {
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
    public GarminListPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read only here. The single-context constructor leaves both flags false.
        final TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.ATTRS_TRIPLE_A, 0, 0);
        requiresConnection = ta.getBoolean(StyleableIds.ALIGN_START, false);
        requiresSingleDevice = ta.getBoolean(StyleableIds.ALIGN_END, false);
        ta.recycle();
    }

    /**
     * Marks this preference as requiring a connection.
     */
    public final void markConnectionRequired() {
        requiresConnection = true;
    }


    @Override
    protected void onAttachedToActivity() {
       super.onAttachedToActivity();

       if (requiresConnection) {
          setEnabled(SettingsPrefs.isPaidSubscription(getContext()));
       }

       // Checked after the subscription check, so it wins when both flags are set. For example,
       // one device and no paid subscription leaves the preference enabled.
       if (requiresSingleDevice) {
          // disabled when more than one device is present
          setEnabled(ConnectionManagerFactory.getInstance(getContext()).getPairedDevices().size() > 1 ? false : true);
       }
    }
}
