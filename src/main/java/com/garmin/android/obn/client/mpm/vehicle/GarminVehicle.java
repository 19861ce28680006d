/*
 * Wraps a native vehicle object created from a vehicle name and turns its frames, which the native
 * side returns as int arrays, into ARGB_8888 Bitmaps. The constructor obtains the handle, and
 * every query passes it to a native method. release() destroys the native object, so a call made
 * after it passes an already destroyed handle.
 */
package com.garmin.android.obn.client.mpm.vehicle;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GarminVehicle {
    /**
     * Opaque value from createNativeVehicle; every native call receives it.
     */
    private final long nativeHandle;

    private native long createNativeVehicle(String vehicleName);

    private native void destroyNativeVehicle(long handle);

    private native int getHeight(long handle);

    private native boolean getIsPedestrain(long handle);

    private native int getNumberOfFrames(long handle);

    private native int[] getVehicleFrame(long handle, int frameIndex);

    private native int getWidth(long handle);
    private final String name;

    public GarminVehicle(String vehicleName) {
        this.name = vehicleName;
        this.nativeHandle = createNativeVehicle(this.name);
    }

    public final void release() {
        destroyNativeVehicle(this.nativeHandle);
    }

    public final boolean isPedestrian() {
        return getIsPedestrain(this.nativeHandle);
    }

    /**
     * Builds the Bitmap from the native pixel array and uses the vehicle's width as the row
     * stride. A null or empty array is logged and yields null, so callers must handle null.
     */
    public final Bitmap getFrame(int frameIndex) {
        int[] startFrameIndex = getVehicleFrame(this.nativeHandle, frameIndex);
        Bitmap result = null;
        if (startFrameIndex != null && startFrameIndex.length > 0) {
            int width = getWidth(this.nativeHandle);
            int height = getHeight(this.nativeHandle);
            result = Bitmap.createBitmap(startFrameIndex, 0, width, width, height, Bitmap.Config.ARGB_8888);
        } else {
            Log.e("GarminVehicle", "Invalid vehicle at frame " + frameIndex + " : " + this.name);
        }
        return result;
    }

    /**
     * Calls getFrame for each index from 0 up to the native frame count. A failed frame appears as
     * a null entry, and a count of zero gives an empty list.
     */
    public final List getFrames() {
        int numFrames = getNumberOfFrames(this.nativeHandle);
        List frames = new ArrayList();
        for (int i = 0; i < numFrames; i++) {
            frames.add(getFrame(i));
        }
        return frames;
    }
}
