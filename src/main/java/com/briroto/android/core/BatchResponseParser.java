package com.briroto.android.core;

import com.briroto.android.common.json.JsonHandler;
import com.briroto.android.common.json.JsonHandlerAdapter;
import com.briroto.android.common.json.JsonStack;
import com.briroto.android.common.json.JsonValueReader;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

/**
 * Parses a BATCH response.
 */
final class BatchResponseParser extends JsonHandlerAdapter
{
	/**
	 * Result fields start as empty strings and 0, so a response lacking those keys leaves them
	 * that way.
	 */
	public BatchResponseParser(SortableVector requests, SortableVector completed, JsonStack callback)
	{
		m_requests = requests;
		m_completed = completed;
		m_callback = callback;

		result = StringUtil.empty();
		error = StringUtil.empty();
		errorDetail = StringUtil.empty();
		time = 0L;
	}

	/**
	 * Each type-4 object pairs with the current head of m_requests. The response must list no more
	 * items than remain there.
	 */
	@Override
	public final boolean startObject(int type)
	{
		// Check if we're starting on a new item
		if (4 == type)
		{
			// Take it from the top...
			m_current = (BatchItem)m_requests.elementAt(0);
		}
		else if (5 == type)
		{
			// Hand the body over to the item's own handler
			JsonHandler body = m_current.createHandler(m_callback);
			// The item handler sees the body one level up as type - 4, so type 5 becomes 1.
			body.startObject(type - 4);
			m_callback.pushWithDepth(body, type - 4);
		}

		return true;
	}

	/**
	 * A finished item moves from the head of m_requests to m_completed, so a partial parse leaves
	 * the rest queued.
	 */
	@Override
	public final boolean endObject(int type)
	{
		// Check if we're wrapping up an item
		if (4 == type && null != m_current)
		{
			// Wrapping up the element
			m_completed.addElement(m_current);

			// Remove from original request vector
			m_requests.removeElementAt(0);
			m_current = null;
		}

		return true;
	}

	@Override
	public final boolean onKey(int type, String key)
	{
		m_key = key;
		return true;
	}

	/**
	 * Only "result" is read at type 1. "time", "error" and "error_detail" are read only at type 2.
	 */
	@Override
	public final boolean onValue(int type, JsonValueReader value)
	{
		// Check for values we are interested in
		if (1 == type)
		{
			if (m_key.equals("result"))
			{
				result = value.asStringCopy(true);
			}
		}
		else if (2 == type)
		{
			if (m_key.equals("time"))
			{
				time = value.asLong();
			}
			else if (m_key.equals("error"))
			{
				error = value.asStringCopy(true);
			}
			else if (m_key.equals("error_detail"))
			{
				errorDetail = value.asStringCopy(true);
			}
		}

		return true;
	}

	public String result;
	public String error;
	public String errorDetail;
	public long time;

	private String m_key;
	private SortableVector m_requests;
	private SortableVector m_completed;
	private JsonStack m_callback;
	private BatchItem m_current;
}
