package com.briroto.android.api;

import com.briroto.android.common.Comparer;

/**
 * Extends Comparer only, so profiles are compared but take no listeners.
 */
public interface Profile extends Comparer
{
    int getType();

    void setName(String name);

    void setEnabled(boolean enabled);

    String getName();

    /**
     * The recipient's address: e-mail, phone number or handle.
     */
    String getAddress();

    /**
     * When a follower last viewed the shared ticket, 0 if never.
     */
    long getLastViewTime();

    void setLabel(String label);

    /**
     * The only setter here that returns a boolean; the others return void.
     */
    boolean setHidden(boolean state);

    String getKey();

    String getUrl();

    String getTitle();

    boolean isPrivate();

    boolean isShared();

    String getDescription();

    String getIcon();

    int getOrder();

    long getExpiry();

    long getCreated();

    int getCount();

    int getLevel();

    boolean isActive();

    String getSummary();

    /**
     * copy returns a Profile, so callers can keep it apart from this instance.
     */
    Profile copy();
}
