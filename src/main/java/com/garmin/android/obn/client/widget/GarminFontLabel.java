/*
 * A TextView that sets a font loaded from the app's assets. The typeface is read once, by the
 * first instance built, and cached in a static field that all later instances share. The
 * synchronized block keeps two constructors from loading it at the same time.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class GarminFontLabel extends TextView {
    
    private static Typeface typeface;
    
	public GarminFontLabel(Context context) {
		this(context, null);
	}
	
	public GarminFontLabel(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}
	
	public GarminFontLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		synchronized(getClass()) {
		    if (typeface == null) {
		        typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/DejaVuGarmin.ttf");
		    }
		}
		
		setTypeface(typeface);
	}
}
