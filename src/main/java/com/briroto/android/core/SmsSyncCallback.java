package com.briroto.android.core;

import com.briroto.android.api.Sink;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;
import com.briroto.android.hal.SmsScanListener;

////////////////////////////////////////////////////////////////////////////////
//	Class
////////////////////////////////////////////////////////////////////////////////

final class SmsSyncCallback implements SmsScanListener
{
	//	Constructor
	public SmsSyncCallback(MessageCenterModule center, Session2 session, Sink sink)
	{
		//	Initialize to default state
		_center = center;
		_session = session;
		_sink = sink;
	}
	
	//	Callback routines - SmsScanListener
	@Override
	public final void onSmsTimestamp(long timestamp)
	{
		//	Check if we have a newer timestamp
		Preferences preferences = (Preferences)_session.getPreferences();
		Properties node = preferences.getProperties();
		long oldest = node.getLong(StringUtil.literal("g.smsTs"));
		// A timestamp equal to or older than the stored one is ignored, so the saved value never
		// moves backwards.
		if (timestamp > oldest)
		{
			//	Save the newer timestamp
			preferences.getProperties().putLong(StringUtil.literal("g.smsTs"), timestamp);
			// Saved on every advance, so the next start resumes from the newest timestamp seen.
			preferences.save();
		}
	}
	@Override
	public final void onMessageReceived(boolean incoming, long timestamp, String phone, String content)
	{
		//	Check if the session is active
		if (_session.isStarted())
		{
			//	Dispatch an event
			SmsMessage sms = new SmsMessage(incoming, timestamp, phone, content);
			// Messages arriving while the session is not started produce no event and are not
			// processed.
			_sink.onEvent(_session, 65543, 1, sms);
			
			//	Look for an invitation with this phone number
			Invitation invitation = (Invitation)Invitation.create(0, null, null, phone);
			// Without a matching invitation, openUrl still runs and receives null.
			if (invitation != null)
			{
				//	Update the invitation with the send time
				invitation.setUpdatedTime(timestamp);
			}
			
			//	Hand the message to the session for processing
			_session.openUrl(content, invitation);
		}
	}

	//	Owner
	private final MessageCenterModule _center;

	//	Internal data - Our state
	private Session2 _session;
	private Sink _sink;
}
