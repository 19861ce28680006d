package com.briroto.android.core;

import com.briroto.android.api.Badge;
import com.briroto.android.api.Profile;
import com.briroto.android.common.Emitter;

/**
 * Adds setters for fields that Profile only reads, such as key, title, count and level.
 */
public interface InternalProfile extends Profile, Emitter
{
    void setLevel(int misses);

    void setTimeout(long timeout);

    void setBadge(Badge badge);

    void setSession(Session2 session);

    void setMode(int mode);

    void setDelay(long delay);

    void setCount(int success);

    void setKey(String key);

    void setFlag(boolean state);

    void setIndex(int code);

    void setAddress(String address);

    void setTitle(String title);

    void setDescription(String description);

    void setCaption(String label);

    void setHost(String host);

    void setPath(String name);

    Session2 getSession();

    String getDisplayName();

    /**
     * getAccount and getToken are read-only here, with no matching setters.
     */
    Account getAccount();

    String getToken();
}
