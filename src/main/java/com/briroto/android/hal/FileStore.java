package com.briroto.android.hal;

import com.briroto.android.common.Item;

/**
 * Named files in one directory.
 */
public interface FileStore extends Item
{
    public boolean isFile(String name);

    public boolean delete(String name);

    public String readString(String name);

    public boolean writeString(String name, String data);

    public byte[] readBytes(String name);

    public boolean writeBytes(String name, byte[] data, int size);

    public SortableVector listNames();
}
