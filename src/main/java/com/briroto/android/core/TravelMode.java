package com.briroto.android.core;

import com.briroto.android.api.Counter;
import com.briroto.android.common.Item;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

/**
 * A ticket's travel mode: the type the directions request is made for (1 driving, 2 bicycling,
 * 3 walking, 5 transit, 0 none) and the settings the server sent with it ("travel_mode" of a
 * ticket, kept in the store under "trMd").
 */
final class TravelMode implements Counter
{
    public TravelMode()
    {
        this(0, null);
    }

    public TravelMode(int type, Properties settings)
    {
        this.type = type;
        this.settings = settings;
    }

    /**
     * The type for a server name, 0 for a missing or unknown one.
     */
    public static int parseType(String name)
    {
        if (StringUtil.isEmpty(name))
        {
            return 0;
        }
        for (int i = 1; i < NAMES.length; ++i)
        {
            if (name.equals(NAMES[i]))
            {
                return i;
            }
        }
        return 0;
    }

    public final int getType()
    {
        return type;
    }

    @Override
    public final int getCount()
    {
        return type;
    }

    @Override
    public final Properties getProperties()
    {
        return settings;
    }

    @Override
    public final boolean isEqualTo(Item object)
    {
        return (object instanceof TravelMode) && (((TravelMode)object).type == type);
    }

    @Override
    public final void writeTo(Properties props, int flags)
    {
        if (type > 0 && type < NAMES.length && null != NAMES[type])
        {
            props.putString(StringUtil.key("type"), NAMES[type]);
        }
        if (null != settings)
        {
            props.put(StringUtil.key("settings"), settings);
        }
    }

    @Override
    public final void readFrom(Properties props)
    {
        type = parseType(props.getString(StringUtil.key("type")));
        settings = props.getValue(StringUtil.key("settings"));
    }

    private static final String[] NAMES = { null, "driving", "bicycling", "walking", null, "transit" };

    private int type;
    private Properties settings;
}
