/*
 * Flight provider job whose only addition is the activity check. isGogoActive is true only while
 * the context is started and its storage handler is a reader whose provider name matches this
 * service's and which reports itself active.
 */
package com.briroto.android.core;

import com.briroto.android.api.Reader;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

final class GogoProviderJob extends FlightSessionBase
{
	public GogoProviderJob(Session2 context, Session ticket, String type, Properties flight_info)
	{
		super(context, ticket, type, flight_info);
	}

	@Override
	public final boolean isGogoActive()
	{
		// Active only while the current reader is the gogo one
		boolean rv = false;
		if (m_context.isStarted())
		{
			Reader reader = m_context.getStorage().getHandler();
			if (null != reader)
			{
				String name = reader.getProviderName();
				if (name.equals(StringUtil.text("gogo")))
				{
					rv = reader.isActive();
				}
			}
		}

		return rv;
	}
}
