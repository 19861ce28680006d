/*
 * Holds a share target's id, name and icon URL so it can be persisted and compared. readFrom and
 * writeTo map these three values to the "id", "name" and "icon" properties. isEqualTo compares the
 * same three values, using the icon's URL rather than the icon object.
 */
package com.briroto.android.core;

final class ShareTarget implements com.briroto.android.api.Session
{
    //----------------------------------
    //  DATA
    //----------------------------------

    private InternalRecord _icon;
    private String _targetId;
    private String _name;

    //----------------------------------
    //  CREATION
    //----------------------------------

    public ShareTarget()
    {
        // Both constructors create the icon request, so _icon is non-null after construction;
        // writeTo and readFrom call it without a null check.
        _icon = new ImageRequest();
    }

    public ShareTarget(String targetId, String name, String icon)
    {
        _targetId = targetId;
        _name = name;
        _icon = new ImageRequest(icon);
    }

    //----------------------------------
    //  Session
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

    //----------------------------------
    //  Item
    //----------------------------------

    @Override
    public boolean isEqualTo(com.briroto.android.common.Item newer)
    {
        // The cast throws ClassCastException when newer is another Item type; a null newer passes
        // the cast and the method returns false.
        ShareTarget newTarget = (ShareTarget)newer;
        return ((newTarget != null) &&
            (com.briroto.android.hal.StringUtil.stringsEqual(_targetId, newTarget._targetId)) &&
            (com.briroto.android.hal.StringUtil.stringsEqual(_name, newTarget._name)) &&
            ((_icon == null) ? (newTarget._icon == null) : ((newTarget._icon != null) && (com.briroto.android.hal.StringUtil.stringsEqual(_icon.getUrl(), newTarget._icon.getUrl())))));
    }

    @Override
    public void writeTo(com.briroto.android.common.Properties props, int level)
    {
        // Empty values are left out, so a target with no name writes only "id" and "icon"; the
        // level argument is not used.
        if (!com.briroto.android.hal.StringUtil.isEmpty(_targetId))
        {
            props.putString(com.briroto.android.hal.StringUtil.literal("id"), _targetId);
        }
        if (!com.briroto.android.hal.StringUtil.isEmpty(_name))
        {
            props.putString(com.briroto.android.hal.StringUtil.literal("name"), _name);
        }
        String icon = _icon.getUrl();
        if (!com.briroto.android.hal.StringUtil.isEmpty(icon))
        {
            props.putString(com.briroto.android.hal.StringUtil.literal("icon"), icon);
        }
    }

    @Override
    public void readFrom(com.briroto.android.common.Properties props)
    {
        _targetId = props.getString(com.briroto.android.hal.StringUtil.literal("id"));
        _name = props.getString(com.briroto.android.hal.StringUtil.literal("name"));
        // The URL is set on the existing icon object instead of a new one, so a Record already
        // returned by getIcon sees the new URL.
        _icon.setUrl(props.getString(com.briroto.android.hal.StringUtil.literal("icon")));
    }
}
