package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view: the tab's page is the fragment the ViewPager shows.
 */
final class TabContentFactory implements TabHost.TabContentFactory {

	private final Context context;

	TabContentFactory(Context context) {
		this.context = context;
	}

	@Override
	public final View createTabContent(String tag) {
		View view = new View(context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
