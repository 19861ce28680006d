package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;

/**
 * A data value pushed for a ticket (n_data_value): its id, time, key and value.
 */
final class DataValue implements Item
{
	public DataValue(long id, long time, String key, Properties value)
	{
		this.id = id;
		this.time = time;
		this.key = key;
		this.value = value;
	}

	public final long id;
	public final long time;
	public final String key;
	public final Properties value;
}
