/*
 * A ListView whose default style comes from the theme attribute groupListViewStyle, so a theme can
 * style these lists apart from other ListViews.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.garmin.android.obn.client.AttrIds;

public class GroupListView extends ListView {
    public GroupListView(Context context) {
        this(context, null);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.groupListViewStyle);
    }

    public GroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
