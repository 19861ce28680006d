package com.briroto.android.hal;

import com.briroto.android.common.Tag;
import com.briroto.android.ui.ImageOptions;

/**
 * An image with its encoded bytes: process() encodes the drawable into the data, decodeData()
 * turns the data back into the drawable.
 */
public interface ImageSource extends Tag, ImageOptions
{
    public void setData(byte[] data);

    public void clearData();

    public byte[] getData();

    public int getDataLength();

    public boolean process();

    public boolean decodeData();
}
