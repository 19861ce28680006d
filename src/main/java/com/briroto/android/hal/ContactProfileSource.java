package com.briroto.android.hal;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.briroto.android.common.Tag;
import com.briroto.android.core.Logger;

/**
 * The device owner's own contact card ("Me" profile): name and photo, used to fill in a new
 * user's nickname and avatar.
 */
final class ContactProfileSource implements DataSource
{
    public ContactProfileSource(Context context)
    {
        Cursor cursor = null;
        try
        {
            cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
                new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI }, null, null, null);
            if ((null != cursor) && cursor.moveToFirst())
            {
                m_name = cursor.getString(0);
                m_photoUri = cursor.getString(1);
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

    @Override
    public final boolean isReady()
    {
        return !StringUtil.isEmpty(m_name);
    }

    @Override
    public final String getName()
    {
        return m_name;
    }

    @Override
    public final Tag getData()
    {
        return StringUtil.isEmpty(m_photoUri) ? null : ObjectFactory.loadImage(m_photoUri);
    }

    private String m_name;
    private String m_photoUri;
}
