package com.briroto.android.core;

import com.briroto.android.common.json.Json;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.FileStore;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.StringUtil;

/**
 * A named Properties tree kept as JSON in the platform's file storage. The file name is the
 * store name behind an optional prefix (the account), so each account keeps its own copy.
 */
final class Store
{
    public static String buildName(String prefix, String name)
    {
        return StringUtil.isEmpty(prefix) ? name : prefix + "_" + name;
    }

    /**
     * Returns the tree saved under name, or null when there is none or it does not parse.
     */
    public static Properties load(FileStore file, String name)
    {
        if ((file == null) || (name == null))
        {
            return null;
        }
        String data = file.readString(name);
        return StringUtil.isEmpty(data) ? null : Json.parse(data);
    }

    public static boolean save(FileStore file, String name, Properties props)
    {
        if ((file == null) || (name == null))
        {
            return false;
        }
        if (props == null)
        {
            file.delete(name);
            return true;
        }
        return file.writeString(name, Json.stringify(props));
    }

    public boolean open(Platform platform, String prefix, String name)
    {
        this.name = buildName(prefix, name);
        file = ObjectFactory.openStorage(platform.getContext(), StringUtil.literal("store"), true);
        if (file == null)
        {
            file = ObjectFactory.openStream(platform.getContext(), StringUtil.literal("store"), true);
        }
        return file != null;
    }

    public boolean open(Session2 session, String name)
    {
        return open(session.getPlatform(), session.getViewerId(), name);
    }

    public Properties load()
    {
        return load(file, name);
    }

    public boolean save(Properties props)
    {
        return save(file, name, props);
    }

    /**
     * Deletes what was saved; the store stays open.
     */
    public void clear()
    {
        if (file != null)
        {
            file.delete(name);
        }
    }

    public void close()
    {
        file = null;
        name = null;
    }

    private FileStore file;
    private String name;
}
