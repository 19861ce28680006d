package com.briroto.android.core;

import com.briroto.android.api.Info;
import com.briroto.android.common.Properties;

/**
 * A data value pushed for a ticket (n_data_value): its id, time, key and value.
 */
final class DataValue implements Info
{
	public DataValue(long id, long time, String key, Properties value)
	{
		this.id = id;
		this.time = time;
		this.key = key;
		this.value = value;
	}

	@Override
	public final long getId()
	{
		return id;
	}

	@Override
	public final long getTime()
	{
		return time;
	}

	@Override
	public final String getKey()
	{
		return key;
	}

	@Override
	public final Properties getValue()
	{
		return value;
	}

	public final long id;
	public final long time;
	public final String key;
	public final Properties value;
}
