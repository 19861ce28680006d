package com.garmin.android.obn.client.mpm.vector;

import android.view.View;

import com.garmin.android.obn.client.ViewIds;

/**
 * Handler for clicks on the recenter map button.
 */
final class MapButtonClickListener implements View.OnClickListener {

	/**
	 * Calling class that prompts actions.
	 */
	final AbstractMercatorMapActivity act;

	/**
	 * Constructor for other callback implementors.
	 * 
	 * @param act
	 *            the activity that is being showing the map that contains the
	 *            buttons.
	 */
	private MapButtonClickListener(final AbstractMercatorMapActivity act) {
		this.act = act;
	}

	/**
	 * The byte marker is ignored; this only forwards to the private constructor.
	 */
	MapButtonClickListener(final AbstractMercatorMapActivity act, final byte marker) {
		this(act);
	}

	/**
	 * Sends messages to the supervising activity when the user clicks a button.
	 * 
	 * @param bv
	 *            the button that was clicked by the user.
	 */
	@Override
	public final void onClick(final View bv) {
		final int id = bv.getId();

		// Only the recenter button acts; clicks from any other view are ignored.
		if (id == ViewIds.recenterButton) {
			this.act.recenterMap();
		}
	}

}
