package com.briroto.android.hal;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.briroto.android.core.Logger;

/**
 * Reads the device's SMS messages newer than a timestamp and hands each to the callback (oldest
 * first), then the newest timestamp seen; rescans whenever the SMS store changes until cancel().
 */
final class SmsInboxScanner implements SmsScanner
{
    public SmsInboxScanner(Context context)
    {
        m_context = context;
    }

    @Override
    public final void schedule(long since, SmsScanListener callback)
    {
        cancel();
        m_since = since;
        m_callback = callback;
        m_observer = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                scan();
            }
        };
        try
        {
            m_context.getContentResolver().registerContentObserver(SMS_URI, true, m_observer);
        }
        catch (Throwable t)
        {
            Logger.logException(t, false);
        }
        scan();
    }

    @Override
    public final void cancel()
    {
        if (null != m_observer)
        {
            m_context.getContentResolver().unregisterContentObserver(m_observer);
            m_observer = null;
        }
        m_callback = null;
    }

    final void scan()
    {
        SmsScanListener callback = m_callback;
        if (null == callback)
        {
            return;
        }
        Cursor cursor = null;
        try
        {
            cursor = m_context.getContentResolver().query(SMS_URI, new String[] { "type", "date", "address", "body" },
                "date > ?", new String[] { Long.toString(m_since) }, "date ASC");
            if (null == cursor)
            {
                return;
            }
            long newest = m_since;
            while (cursor.moveToNext())
            {
                int type = cursor.getInt(0);
                long date = cursor.getLong(1);
                // 1 is a received message, 2 a sent one; drafts and queued ones are skipped.
                if ((1 == type) || (2 == type))
                {
                    callback.onMessageReceived(1 == type, date, cursor.getString(2), cursor.getString(3));
                }
                newest = Math.max(newest, date);
            }
            if (newest > m_since)
            {
                m_since = newest;
                callback.onSmsTimestamp(newest);
            }
        }
        catch (Throwable t)
        {
            Logger.logException(t, false);
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
    }

    private static final Uri SMS_URI = Uri.parse("content://sms");
    private Context m_context;
    private ContentObserver m_observer;
    private SmsScanListener m_callback;
    private long m_since;
}
