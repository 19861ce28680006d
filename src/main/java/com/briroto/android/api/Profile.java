/*
 * A comparable share record for one recipient: its type and subtype, names, address, URL, code,
 * tag and text. It also tracks the progress of sending through a status, attempt and retry counts,
 * and created and updated times. Most getters have a matching setter here; getAddress,
 * getLastViewTime and getExtra do not, and InternalProfile adds setAddress.
 */
package com.briroto.android.api;

import com.briroto.android.common.Comparer;

public interface Profile extends Comparer
{
    int getType();

    void setName(String name);


    String getName();

    /**
     * The recipient's address: e-mail, phone number or handle.
     */
    String getAddress();

    /**
     * When a follower last viewed the shared ticket, 0 if never.
     */
    long getLastViewTime();




    String getUrl();













    Profile copy();

    String getSubtype();

    void setLowerName(String lowerName);

    void setDefaultLowerName(String custom);

    String getLowerName();

    void setVisible(boolean visible);

    boolean isVisible();

    boolean isSelected();

    String getCode();

    int getStatus();

    long getCreatedTime();

    long getUpdatedTime();

    int getAttempts();

    int getRetries();

    boolean retry();

    boolean complete(boolean isShare);

    String getText();

    void setStatus(int status);

    void setType(int type);

    void setSubtype(String subtype);

    void setBrand(String brand);

    /**
     * There is no matching getter for the account id in this interface.
     */
    void setAccountId(String accountId);

    String getBrand();

    void setSelected(boolean selected);

    void setCode(String code);

    void setUrl(String url);

    void setCreatedTime(long createdTime);

    void setUpdatedTime(long updatedTime);

    void setAttempts(int attempts);

    void setRetries(int retries);

    String getExtra();

    void setText(String text);

    /**
     * Takes a Badge, not a Listener, despite the name.
     */
    void setListener(Badge listener);

    void setTag(String tag);

    String getTag();
}
