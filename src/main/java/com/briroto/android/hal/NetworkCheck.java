package com.briroto.android.hal;

import android.content.Context;

/**
 * An object that gates access to network resources (Does the app have permission to ask for network usage?)
 * and outsources the decision if the network is available to the platform.
 */
final class NetworkCheck
{
	@Override
	public boolean equals(Object other)
	{
        Context context = AppContext.getAppContext();
		// Always be available if we don't know context.
		if (null == context)
		{
			return true;
		}

		// Determine if we have networking access.
		if (AppContext.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE"))
		{
			DeviceProbe.check = new ConnectivityCheck(context);
		}
		else
		{
			DeviceProbe.check = new AlwaysEqualMarker();
		}

		// Forward the equality call to it.
		return DeviceProbe.check.equals(other);
	}
}
