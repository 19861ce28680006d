/*
 * Owns a native rendered-tile cache whose size comes from the screen, and frees it in destroy.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.Context;
import android.util.DisplayMetrics;

public class RenderedTileManager {

	private final long nativeHandle;

	public RenderedTileManager(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The cache size is (width/512 + 2) * (height/512 + 2) * 3; for a 1080x1920 screen that is
		// 4 * 5 * 3 = 60.
		int h = (displayMetrics.heightPixels/512) + 2;
		int w = (displayMetrics.widthPixels / 512) +2;		
		nativeHandle = createNativeRenderedTileManager(w * h * 3);
	}

	final long getNativeHandle() {
		return nativeHandle;
	}

	public final void destroy() {
		destroyNativeRenderedTileManager(nativeHandle);
	}

	private native long createNativeRenderedTileManager(int maxCacheSize);

	private native void destroyNativeRenderedTileManager(long renderedTileManager);

}
