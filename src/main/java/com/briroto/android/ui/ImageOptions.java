package com.briroto.android.ui;

import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.common.Item;

/**
 * How an image (e.g. the user's avatar) is prepared for upload: scaled down and/or compressed.
 */
public interface ImageOptions extends Item
{
    public BitmapDrawable getDrawable();

    public void enableScaling();

    public void enableCompression();
}
