/*
 * Mutable description of one share target: ShareTargets fills it in and ShareTargetHandler reads
 * it when building intents. The accessor names do not match the fields they touch. setName stores
 * the target id and setEmail the display name; setImageUrl/getPhone carry the command,
 * setNote/getAlias1 the activity package and setExtra/getAlias2 the action. setToken/getImageUrl
 * carry the MIME type, setAddress/getNote the class name and setLabel/getAddress the URI template.
 * Instances are never persisted: isEqualTo returns false and writeTo and readFrom do nothing.
 */
package com.briroto.android.core;

final class ShareTargetInfo implements Contact
{
    //----------------------------------
    //  DATA
    //----------------------------------

    private String _targetId;
    private String _displayName;
    private com.briroto.android.api.Record _icon;
    private String _packageName;
    private String _token1;
    private String _token2;
    private String _command;
    private String _activityPackage;
    private String _action;
    private String _mimeType;
    private String _className;
    private String _uriTemplate;
    private String _fallbackUrl;
    /**
     * Stays 0 until reset assigns its fixed value; ShareTargetHandler passes it to the intent's
     * setFlags.
     */
    private int _flags = 0;
    /**
     * Each setAliases call adds a new ServerEndpoint with no check for an existing key;
     * buildParams reads the entries by index.
     */
    private com.briroto.android.hal.SortableVector _fields = new com.briroto.android.hal.SortableVector();

    //----------------------------------
    //  CREATION
    //----------------------------------

    public ShareTargetInfo()
    {
    }

    //----------------------------------
    //  Contact
    //----------------------------------

    @Override
    public String getTargetId()
    {
        return _targetId;
    }

    @Override
    public com.briroto.android.api.Record getIcon()
    {
        return _icon;
    }

    @Override
    public void setName(String data)
    {
        _targetId = data;
    }

    @Override
    public void setEmail(String data)
    {
        _displayName = data;
    }

    @Override
    public void setImage(com.briroto.android.api.Record data)
    {
        _icon = data;
    }

    @Override
    public void setPhone(String data)
    {
        _packageName = data;
    }

    @Override
    public void setAlias1(String token)
    {
        _token1 = token;
    }

    @Override
    public void setAlias2(String token)
    {
        _token2 = token;
    }

    @Override
    public void setImageUrl(String command)
    {
        _command = command;
    }

    @Override
    public String getPhone()
    {
        return _command;
    }

    @Override
    public void setNote(String type)
    {
        _activityPackage = type;
    }

    @Override
    public String getAlias1()
    {
        return _activityPackage;
    }

    @Override
    public void setExtra(String data)
    {
        _action = data;
    }

    @Override
    public String getAlias2()
    {
        return _action;
    }

    @Override
    public void setToken(String data)
    {
        _mimeType = data;
    }

    @Override
    public String getImageUrl()
    {
        return _mimeType;
    }

    @Override
    public void setAddress(String data)
    {
        _className = data;
    }

    @Override
    public String getNote()
    {
        return _className;
    }

    @Override
    public void reset()
    {
        // reset touches no other field; it only sets _flags to this constant.
        _flags = 268435456;
    }

    @Override
    public int getStatus()
    {
        return _flags;
    }

    @Override
    public void setLabel(String data)
    {
        _uriTemplate = data;
    }

    @Override
    public String getAddress()
    {
        return _uriTemplate;
    }

    @Override
    public String getLabel()
    {
        return _fallbackUrl;
    }

    @Override
    public void setAliases(String key, String value)
    {
        ServerEndpoint field = new ServerEndpoint(key, value);
        _fields.addElement(field);
    }

    /**
     * Returns the field list itself rather than a copy, so later setAliases calls show up in it.
     */
    @Override
    public com.briroto.android.common.ItemList getLocation()
    {
        return _fields;
    }

    //----------------------------------
    //  Item
    //----------------------------------

    @Override
    public boolean isEqualTo(com.briroto.android.common.Item item)
    {
        //  We don't persist this data
        return false;
    }

    @Override
    public void writeTo(com.briroto.android.common.Properties target, int level)
    {
        //  We don't persist this data
    }

    @Override
    public void readFrom(com.briroto.android.common.Properties source)
    {
        //  We don't persist this data
    }
}
