/*
 * A SlidingDrawer that changes only measurement, handing its parent an even height size while
 * keeping the measure mode.
 */
package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

public class MapButtonDrawer extends SlidingDrawer
{
    public MapButtonDrawer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MapButtonDrawer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // Rounds an odd height down to an even one before measuring.
    @Override
    public void onMeasure(int widthPixels, int heightPixels)
    {
        int heightSize = MeasureSpec.getSize(heightPixels);
        // Only odd sizes change: 481 becomes 480, while 480 passes through untouched.
        if ((heightSize % 2) != 0) {
            heightSize -= 1;
            heightPixels =
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.getMode(heightPixels));
        }
        super.onMeasure(widthPixels, heightPixels);
    }
}
