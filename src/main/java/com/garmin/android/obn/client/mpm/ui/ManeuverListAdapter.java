/*
 * Builds list rows for a route's maneuvers, either the whole route with numbered rows or only the
 * maneuvers still ahead. setRoute fills the backing list from the Route and notifies the list
 * view; getCount, getItem and getView then read that list, and in the unnumbered mode
 * removeFirstManeuver drops the leading row. Until setRoute is called the list is null and the
 * adapter reports zero rows. The top row takes its distance from the navigation session, and every
 * other row takes it from its maneuver.
 */
package com.garmin.android.obn.client.mpm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.mpm.RouteTracker;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.util.format.UnitsFormatter;

import java.util.ArrayList;

/**
 * Adapter listing the maneuvers of a route.
 */
public final class ManeuverListAdapter extends BaseAdapter {

	private Route route;
	/**
	 * Maneuvers shown as rows, in route index order; null until setRoute runs.
	 */
	private ArrayList maneuvers;
	private NavServiceConnection navigationSession;
	private RouteTracker progressTracker;
	private Context context;
	private UnitsFormatter distanceFormatter;
	/**
	 * True lists the full route with "n. " prefixes; false lists only the remaining maneuvers and
	 * is the only mode removeFirstManeuver acts in.
	 */
	private boolean numbered;

	public ManeuverListAdapter(final Context context,
			final NavServiceConnection navigationSession, final boolean useNumbers) {
		this.navigationSession = navigationSession;
		this.context = context;
		this.distanceFormatter = new UnitsFormatter(this.context);
		this.numbered = useNumbers;

	}

	public final void refresh() {
		// Only asks the list view to redraw, leaving the maneuver list unchanged; a redrawn row 0
		// rereads the session's distance.
		this.notifyDataSetChanged();
	}

	/**
	 * @param route
	 *            the route whose maneuvers are listed
	 */
	public final void setRoute(final Route route) {
		this.route = route;
		// A new tracker is made on each call, so the remaining start index is computed against
		// this route.
		this.progressTracker = new RouteTracker(this.navigationSession, this.route);
		int start;
		if (this.numbered) { // ie. showing route maneuver list, not remaining
			start = this.route.getFirstManeuverIndex();
		} else {
			final int currentLegIndex = this.navigationSession
					.getCurrentLegIndex();
			// Remaining mode starts at the tracker's next maneuver for the session's current leg.
			start = this.progressTracker.getNextManeuverIndex(currentLegIndex);
		}
		this.maneuvers = new ArrayList();
		// The upper bound is inclusive, and indices without a maneuver are skipped, so row
		// positions need not match route indices; for example, start 3, last index 6 and maneuvers
		// only at 3 and 5 give two rows.
		for (int j = start; j <= this.route.getLastWalkingIndex(); j++) {
			if (this.route.hasManeuver(j)) {
				final Maneuver m = this.route.getManeuver(j);
				this.maneuvers.add(m);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final boolean isEnabled(final int arg0) {

		// No row can be selected or clicked.
		return false;
	}

	@Override
	public final Object getItem(final int position) {
		return this.maneuvers == null ? null : (Maneuver) this.maneuvers
				.get(position);
	}

	public final void removeFirstManeuver() {
		// Only the remaining list shrinks; the numbered full route is left untouched. The list
		// must hold at least one entry, since remove(0) on an empty list throws
		// IndexOutOfBoundsException.
		if (this.maneuvers != null && !this.numbered) {
			this.maneuvers.remove(0);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return this.maneuvers == null ? 0 : this.maneuvers.size();
	}

	@Override
	public final long getItemId(final int position) {
		// Ids are positions and hasStableIds is false, because removing the first row shifts every
		// later id down by one.
		return position;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final View getView(final int position, final View view,
			final ViewGroup parent) {
		View manv;
		Maneuver maneuver;
		TextView tvName;
		TextView tvCurrentRoad;
		TextView tvDistance;
		ImageView iv;
		String roadAddress;
		int maneuverImg;
		int maneuvDistance;

		// Reuses the recycled row when one is given and inflates a new row otherwise.
		if (view == null) {
			manv = LayoutInflater.from(this.context).inflate(
					LayoutIds.maneuverListItem, parent, false);
		} else {
			manv = view;
		}

		maneuver = (Maneuver) this.maneuvers.get(position);

		iv = (ImageView) manv.findViewById(ViewIds.maneuverIcon);

		tvDistance = (TextView) manv.findViewById(ViewIds.maneuverDistance);
		tvName = (TextView) manv.findViewById(ViewIds.maneuverName);
		tvCurrentRoad = (TextView) manv.findViewById(ViewIds.maneuverRoad);
		// A null entry fills only the road field, with its position and the route's last walking
		// index.
		if (maneuver == null) {
			tvCurrentRoad.setText("NULL MANEUVER: "
					+ position + " Max Index: "
					+ this.route.getLastWalkingIndex());
		} else {
			roadAddress = maneuver.getRoadAddress();
			final String displayName = maneuver.getDisplayName();
			// The display name is appended only when it differs, so road address A with display
			// name B gives "A: B".
			if (!roadAddress.equals(displayName)) {
				roadAddress += ": " + displayName;
			}
			// Numbered rows count from one, so maneuver index 2 shows "3. A: B".
			tvName.setText(this.numbered ? (maneuver.getIndex() + 1) + ". "
					+ roadAddress : roadAddress);
			tvCurrentRoad.setText(maneuver.getRoadName());
			// pick the icon for the maneuver kind
			switch (maneuver.getKind()) {
			case 0:
				maneuverImg = DrawableIds.maneuverRoundabout;
				break;
			case 1:
				maneuverImg = DrawableIds.maneuverUturnLeft;
				break;
			case 2:
				maneuverImg = DrawableIds.maneuverUturnRight;
				break;
			case 3:
				maneuverImg = DrawableIds.maneuverExitRight;
				break;
			case 4:
				maneuverImg = DrawableIds.maneuverExitLeft;
				break;
			case 5:
				maneuverImg = DrawableIds.maneuverEnterLeft;
				break;
			case 6:
				maneuverImg = DrawableIds.maneuverEnterRight;
				break;
			case 7:
				maneuverImg = DrawableIds.maneuverLanesLeft;
				break;
			case 8:
				maneuverImg = DrawableIds.maneuverLanesRight;
				break;
			case 9:
				maneuverImg = DrawableIds.maneuverDrive;
				break;
			case 10:
				maneuverImg = DrawableIds.maneuverFerry;
				break;
			case 11:
				maneuverImg = DrawableIds.maneuverLeft;
				break;
			case 12:
				maneuverImg = DrawableIds.maneuverRight;
				break;
			case 13:
				maneuverImg = DrawableIds.maneuverLeftBranch;
				break;
			case 14:
				maneuverImg = DrawableIds.maneuverRightBranch;
				break;
			case 15:
				maneuverImg = DrawableIds.maneuverStraight;
				break;
			case 16:
				maneuverImg = DrawableIds.maneuverUturn;
				break;
			// Kinds outside 0 to 16 fall back to the roundabout icon, the same as kind 0.
			default:
				maneuverImg = DrawableIds.maneuverRoundabout;
				break;
			}
			iv.setImageResource(maneuverImg);
			// Row 0 shows the distance reported by the navigation session; every other row shows
			// the value its maneuver returns from getSubType.
			if (position == 0) {
				maneuvDistance = this.navigationSession.getManeuverDistance();
			} else {
				maneuvDistance = maneuver.getSubType();
			}
			tvDistance.setText(this.distanceFormatter
					.formatDistance(maneuvDistance));
		}
		return manv;
	}
}
