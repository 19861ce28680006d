/*
 * A labeled, typed and colored item with a title, subtitle, detail, an index and a Badge owner.
 */
package com.briroto.android.api;

import com.briroto.android.common.Item;

public interface Pin extends Item
{
    String getLabel();

    int getType();

    int getColor();

    String getTitle();

    String getSubtitle();

    String getDetail();

    int getIndex();

    Badge getOwner();
}
