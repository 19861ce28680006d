package com.garmin.android.obn.client.apps.social;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.garmin.android.obn.client.StringIds;

/**
 * Venues near the place in the intent ("foursquare.search.for.place") or the user: one tab per
 * search mode of FoursquarePlaceListFragment (0 search, 1 explore, 2 trending, 3 specials), paged by a
 * ViewPager. "foursquare.express.checkin" makes a pick go straight to the check-in. "network_type" 2
 * (the map's Facebook button) lists Facebook's places instead (PlaceListFragment, one tab).
 */
public class SocialFragmentActivity extends FragmentActivity {

	private static final int[] TAB_LABELS = { StringIds.social_tab_search, StringIds.social_tab_explore,
			StringIds.social_tab_trending, StringIds.social_tab_specials };

	TabHost tabHost;
	ViewPager viewPager;
	TabPagerAdapter tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabHost = new TabHost(this, null);
		tabHost.setId(android.R.id.tabhost);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		TabWidget widget = new TabWidget(this);
		widget.setId(android.R.id.tabs);
		column.addView(widget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout content = new FrameLayout(this);
		content.setId(android.R.id.tabcontent);
		column.addView(content, new LinearLayout.LayoutParams(0, 0));
		viewPager = new ViewPager(this);
		viewPager.setId(android.R.id.list);
		column.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		tabHost.addView(column);
		setContentView(tabHost);
		tabHost.setup();

		tabs = new TabPagerAdapter(this, tabHost, viewPager, null);
		boolean facebook = getIntent().getIntExtra("network_type", 1) == 2;
		for (int mode = 0; mode < (facebook ? 1 : TAB_LABELS.length); mode++) {
			Bundle args = new Bundle();
			args.putInt("foursquare.search.mode", mode);
			tabs.addTab(tabHost.newTabSpec("mode" + mode).setIndicator(getString(TAB_LABELS[mode])),
					facebook ? PlaceListFragment.class : FoursquarePlaceListFragment.class, args);
		}
	}
}
