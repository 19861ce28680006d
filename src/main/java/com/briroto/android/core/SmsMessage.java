package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * A text message seen by the SMS sync: its direction, time, phone number and text.
 */
final class SmsMessage implements Item
{
	public SmsMessage(boolean incoming, long timestamp, String phone, String content)
	{
		this.incoming = incoming;
		this.timestamp = timestamp;
		this.phone = phone;
		this.content = content;
	}

	public final boolean incoming;
	public final long timestamp;
	public final String phone;
	public final String content;
}
