/*
 * Header-based settings activity: it hides the window title, lets the base class apply the
 * day/night theme and build the screen, then fills the header list from the settings headers
 * resource.
 */
package com.garmin.android.obn.client.settings2;

import android.os.Bundle;
import android.view.Window;

import com.garmin.android.obn.client.ArrayIds;

import java.util.List;

public class GarminFragmentSettings extends GarminSettings {

    @Override
    protected void onCreate(final Bundle bundle) {
        // Window features must be requested before content is set, which super.onCreate does, so
        // this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
    }

    @Override
    public void onBuildHeaders(final List target) {
        loadHeadersFromResource(ArrayIds.settings_headers, target);
    }
}
