package com.briroto.android.hal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.core.Logger;

import java.lang.reflect.Constructor;

/**
 * This class is used to work around BitmapDrawable constructor which
 * takes a Bitmap parameter. This function does not exist on older platforms.
 */
public final class BitmapDrawableCompat
{
    private static boolean _initialized = false;
    private static Constructor _bitmapDrawableCtor = null;

    public static BitmapDrawable create(Resources resources, Bitmap bitmap)
    {
        if (!_initialized) {
            _initialized = true;
            try {
                Constructor[] ctors = BitmapDrawable.class.getConstructors();
                for (Constructor ctor : ctors) {
                    Class[] params = ctor.getParameterTypes();
                    if (params != null && 2 == params.length) {
                        if (Resources.class.equals(params[0]) && Bitmap.class.equals(params[1])) {
                            _bitmapDrawableCtor = ctor;
                            break;
                        }
                    }
                }
            } catch (Throwable ex) {}
        }
        if (_bitmapDrawableCtor != null) {
            try {
                return (BitmapDrawable)_bitmapDrawableCtor.newInstance(resources, bitmap);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return new BitmapDrawable(bitmap);
    }
}
