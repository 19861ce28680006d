package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.api.Engine;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Pin;
import com.briroto.android.api.Sink;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

/**
 * Keeps linked accounts keyed by id and type, stored under "linked_accounts_v2", and the account
 * list last received from the server.
 */
public final class LinkedAccountsManager implements InternalStream
{
    private ListenerSink log;
    private Session2 session;
    private Properties linkedAccounts;
    private Store linkStore;
    private SortableVector accountList;
    private boolean dirty;

    public LinkedAccountsManager()
    {
        log = new ListenerSink(StringUtil.toPlatformString("LinkedAccountsManager"));
        linkStore = new Store();

        dirty = false;
        accountList = new SortableVector();
    }

    //
    // Public Methods
    //

    @Override
    public final Properties findAccount(String id, String type)
    {
        // Returns null before attach, after reset, for a blank id or type, or when no record
        // matches.
        Properties account = null;

        // Check arguments & state to see if we can do anything
        if ((session != null) && (!StringUtil.isBlank(id)) && (!StringUtil.isBlank(type)))
        {
            // Get the right set of accounts based on the id
            Properties set = linkedAccounts.getValue(id);
            if (set != null)
            {
                // Find the record based on the type
                account = set.getValue(type);
            }
        }

        return account;
    }

    @Override
    public final ItemList getAccountList()
    {
        return accountList;
    }

    @Override
    public final boolean requestSync()
    {
        boolean result = true;
        // Returns false before attach. True only means the sync was submitted.
        if (session == null)
        {
            result = false;
        }
        else
        {
            session.getRequestConfig().addEndpoint(new AccountSyncRequest(session), true);
        }

        return result;
    }
    
    //
    // Dispatcher Methods
    //
    
    @Override
    public final void attach(Session2 intf)
    {
        session = intf;

        // The session must be set first, because the store is opened with its host and storage.
        linkStore.open(session, StringUtil.toPlatformString("linked_accounts_v2"));
        Properties tmp = linkStore.load();
        // Falls back to a new Value(2) when nothing loads, so findAccount never reads a null set
        // after attach.
        linkedAccounts = (tmp == null) ? new Value(2) : tmp;

        // A sync starts on attach only when the config is enabled.
        if (((Preferences)session.getPreferences()).isEnabled())
        {
            requestSync();
        }
    }

    @Override
    public final void stop()
    {
        linkedAccounts = null;
        // Clears the store as well as memory. After this, findAccount returns null and requestSync
        // returns false until the next attach.
        linkStore.clear();

        session = null;
        accountList.removeAllElements();
    }

    /**
     * Requires an attached session. A null session here causes a NullPointerException at
     * setLinked.
     */
    @Override
    public final void onAccountsReceived(SortableVector list)
    {
        // Build a new list of accounts from the received ones
        SortableVector newList = new SortableVector();

        int count = list.size();
        for (int i=0; i<count; ++i)
        {
            // Get the account and see if we already have a record for it
            AccountInfo info = (AccountInfo)list.elementAt(i);
            String accountId = info.getId();
            AccountInfo match = null;
            // Accounts with a blank id never match and are always added as new.
            if (!StringUtil.isBlank(accountId))
            {
                int known = accountList.size();
                for (int j=0; j<known; ++j)
                {
                    AccountInfo candidate = (AccountInfo)accountList.elementAt(j);
                    if (StringUtil.isEqual(accountId, candidate.getId()))
                    {
                        match = candidate;
                        break;
                    }
                }
            }
            // A match is removed from accountList, so a second received entry with the same id
            // finds nothing and is added as new.
            AccountInfo tmp = match;
            if (tmp != null)
            {
                // Move the earlier record to the new list
                accountList.removeElement(tmp);
                newList.addElement(tmp);

                // Update the record with the latest information
                info.setFlag(0);
                tmp.merge(info);
            }
            else
            {
                // Record isn't in the account list .. add it.
                newList.addElement(info);
            }
        }
        
        // Look for and copy over any remaining accounts of type 1
        count = accountList.size();
        // accountList now holds only old records that were not received. Of these, only type 1
        // records are kept, after the received ones.
        for (int i=0; i<count; ++i)
        {
            AccountInfo info = (AccountInfo)accountList.elementAt(i);
            if (info.getType() == 1)
            {
                newList.addElement(info);
            }
        }

        // Switch the old list with the new one            
        accountList = newList;

        dirty = true;

        // Update the linked state
        boolean linked = (accountList.size() > 0);
        // Linked is true whenever the new list has at least one account.
        ((Preferences)session.getPreferences()).setEnabled(linked);

        // Notify external parties
        onEvent(session, 13, 64, null);
    }

    @Override
    public final void notifyEvent(Badge event)
    {
        // Notify external parties
        onEvent(session, 13, 128, event);
    }

    //
    // ListenerSink Delegate Methods
    //

    @Override
    public final boolean addListener(Listener listener)
    {
        return log.addListener(listener);
    }

    @Override
    public final boolean removeListener(Listener listener)
    {
        return log.removeListener(listener);
    }

    @Override
    public final ItemList getListeners()
    {
        return log.getListeners();
    }

    @Override
    public final void putAttribute(long mask, Object data)
    {
        log.setAttribute(mask, data);
    }

    @Override
    public final void onEvent(Engine account, int type, int detail, Object value)
    {
        // Sent with a weak reference to this manager as the sender.
        log.dispatch((Sink)StringUtil.weakRef(this), account, type, detail, value);
    }
}
