/*
 * Holds one avatar upload for the session's user. The AvatarUploadRequest is posted to the
 * notification center's worker only while the request config is in state 3. In other states the
 * sender and image source are kept, and this object listens on the session so that onEvent can
 * retry checkUser. m_pending marks an upload in flight until setActive clears it and signals the
 * self user.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Group;
import com.briroto.android.api.Listener;
import com.briroto.android.hal.ImageSource;
import com.briroto.android.hal.StringUtil;

final class PendingSend implements UserService
{
	public PendingSend()
	{
	}

	@Override
	public final void attach(Session2 session)
	{
		m_session = session;

		m_listener = null;
		m_sender = null;
	}

	@Override
	public final void startService()
	{
		if (null != m_sender)
		{
			m_session.removeListener((Listener)StringUtil.wrap(this));

			m_listener = null;
			m_sender = null;
		}

		m_session = null;
	}

	@Override
	public final boolean checkUser(InternalRecord sender, ImageSource cookie)
	{
		// A second upload is refused with false while one is still pending.
		if (isReady())
		{
			return false;
		}

		int state = m_session.getRequestConfig().getState();

		// In state 3 the job is queued at once. In any other state the arguments are kept and
		// retried from onEvent.
		if (3 == state)
		{
			InternalNotificationCenter holder = (InternalNotificationCenter)m_session.getNotificationCenter();
			m_pending = new AvatarUploadRequest(m_session, sender, cookie);
			holder.getWorker().postTask(m_pending);

			// No longer need these
			m_sender = null;
			m_listener = null;
		}
		else
		{
			m_sender = sender;
			m_listener = cookie;

			// Try again once the user state changes
			m_session.addListener((Listener)StringUtil.wrap(this));
		}

		return true;
	}

	@Override
	public final boolean isReady()
	{
		return (null != m_pending);
	}

	@Override
	public final void setActive(boolean active)
	{
		// Clearing m_pending lets checkUser accept a new upload.
		m_pending = null;

		Group handler = m_session.getRoster().getSelfUser();

		handler.onEvent(m_session, 3, active ? 16 : 32, handler);
	}

	@Override
	public final void registerUser(String token, InternalRecord sender, ImageSource cookie)
	{
		int state;

		m_sender = sender;
		m_listener = cookie;

		state = m_session.getRequestConfig().getState();
		// State 2 only waits. State 3 with the same token waits and passes the token to the
		// request config, while a different token tries the upload at once. Other states keep the
		// arguments without listening.
		if (2 == state)
		{
			m_session.addListener((Listener)StringUtil.wrap(this));
		}
		else if (3 == state)
		{
			if (StringUtil.isEqual(m_session.getRequestConfig().getToken(), token))
			{
				m_session.addListener((Listener)StringUtil.wrap(this));
				((BatchListener)m_session.getRequestConfig()).setToken(token);
			}
			else
			{
				checkUser(sender, cookie);
			}
		}
	}

	@Override
	public final void onEvent(Engine issuer, int status, int error, Object source)
	{
		// Events without bit 8 in error leave the kept arguments and the listener in place.
		if (0 == (error & 8))
		{
			return;
		}

		if (null != m_sender)
		{
			checkUser(m_sender, m_listener);
		}

		m_session.removeListener((Listener)StringUtil.wrap(this));
	}

	private Session2 m_session;
	private Task m_pending;
	private InternalRecord m_sender;
	private ImageSource m_listener;
}
