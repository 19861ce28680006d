package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

/**
 * Most recently used recipients, newest first. The list is loaded lazily from the "recipients_v2"
 * store and saved after each change to its order.
 */
final class RecipientsSync implements PlaceList
{
    public RecipientsSync()
    {
        m_store = new Store();
    }

    ///////////////////////////////////////////////////////////////////
    // PlaceList methods
    ///////////////////////////////////////////////////////////////////

    @Override
    public final void setSession(Engine session)
    {
        // The store is opened here, so setSession must precede addRecipient; stop closes it again.
        m_session = (Session2) session;

        m_store.open(m_session, StringUtil.literal("recipients_v2"));
    }

    @Override
    public final void stop()
    {
        m_store.close();
        m_session = null;
        m_recipients = null;
    }

    @Override
    public final void addRecipient(Profile recipient)
    {
        if (recipient != null) {
            // Recipients in state 0 are never recorded.
            if (recipient.getStatus() != 0) {
                // check if we already have a master list in memory
                if (m_recipients == null) {
                    // no master list, so create an empty list
                    m_recipients = new SortableVector();

                    // load saved list (if any)
                    Properties root = m_store.load();
                    if (root != null) {
                        m_recipients.removeAllElements();

                        // collect array of recipients
                        Properties recipients = root.getValue(StringUtil.literal("recs"));

                        if (recipients != null) {
                            final int length = recipients.size();

                            for (int pos = 0; pos < length; ++pos) {
                                // deserialize recipient
                                Properties props = recipients.getItem(pos);
                                InternalProfile recipient2 = new Invitation();
                                recipient2.readFrom(props);

                                // Saved entries in state 0 are dropped on load and so vanish at
                                // the next save.
                                if (recipient2.getStatus() != 0) {
                                    // add recipient to recently used
                                    m_recipients.addElement(recipient2);
                                }
                            }
                        }
                    }
                }

                // try to find a matching recipient within the recently used
                boolean updated = false;
                if (recipient != null) {
                    final int num = m_recipients.count();
                    for (int i = 0; i < num; ++i)  {
                        Profile item = (Profile) m_recipients.elementAt(i);

                        // if the recipients match
                        if (item.isEqualTo(recipient)) {
                            // The stored entry is kept as it is; data in the newer recipient
                            // object is not merged into it.
                            if (i != 0) {
                                // move it to the front of the list
                                m_recipients.removeElementAt(i);
                                m_recipients.insertElementAt(item, 0);

                                // save updated list
                                persistRecipients();
                            }
                            updated = true;
                            break;
                        }
                    }
                }

                if (!updated) {
                    // add new recipient to front of list
                    m_recipients.insertElementAt(recipient.copy(), 0);

                    // save updated list
                    persistRecipients();
                }
            }
        }
    }

    /**
     * Saves only the newest 128 while the in-memory list keeps growing. With 200 entries, 72 are
     * held in memory but never saved.
     */
    private void persistRecipients()
    {
        // 2 creates a map, 1 creates a list
        Properties root = new Value(2);

        // convert recent recipients, keeping at most 128
        int num = m_recipients.count();
        if (num > 128) {
            num = 128;
        }
        Properties recipients = new Value(1);
        for (int i = 0; i < num; i++) {
            InternalProfile recipient = (InternalProfile) m_recipients.elementAt(i);
            Value props = new Value(2);
            recipient.writeTo(props, 0);
            recipients.add(props);
        }
        root.put(StringUtil.literal("recs"), recipients);

        // save to store
        m_store.save(root);
    }

    private Session2 m_session;

    private Store m_store;

    private SortableVector m_recipients;
}
