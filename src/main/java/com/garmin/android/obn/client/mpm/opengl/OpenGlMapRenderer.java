/*
 * Implements GLSurfaceView.Renderer by forwarding surface creation, resizing and per-frame drawing
 * to a native renderer. That renderer is created against the tile manager's native handle.
 * GLSurfaceView calls these three callbacks on its rendering thread. The handle is kept boxed in
 * an AtomicReference. destroy clears it, after which every call, including getHandle, throws
 * NullPointerException when unboxing.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.opengl.GLSurfaceView;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGlMapRenderer implements GLSurfaceView.Renderer {

	private final Lock lock = new ReentrantLock();
	private final Condition condition = lock.newCondition();
	private final AtomicReference nativeHandle;

	public OpenGlMapRenderer(RenderedTileManager tileManager) {
		final long handle = createNativeRenderer(tileManager.getNativeHandle());
		this.nativeHandle = new AtomicReference(Long.valueOf(handle));
	}

	public final long getHandle() {
		return (Long) nativeHandle.get();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// This runs each time GLSurfaceView creates a surface, including when a lost GL context is
		// recreated, so native GL resources are set up here and not in the constructor.
		init((Long) nativeHandle.get());
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Passes the new surface size in pixels to the native renderer before the next frame is
		// drawn.
		resize((Long) nativeHandle.get(), w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		render((Long) nativeHandle.get());
	}

    public final void destroy() {
        // Takes the handle and clears the reference in one step, so the native renderer is deleted
        // once. A second call throws while unboxing null.
        final long handle = (Long) nativeHandle.getAndSet(null);
        deleteNativeRenderer(handle);
    }

    /**
     * Converts view coordinates to geo bounds.
     */
	public final void convertViewToGeoBounds(int x0, int y0, int x1, int y1, int[] g) {
		// The native call writes the geo bounds of the view rectangle (x0,y0)-(x1,y1) into g; g
		// must be large enough for what native code writes.
		viewCoordsToGeoBounds((Long) nativeHandle.get(), x0, y0, x1, y1, g);
	}
	
	private native long createNativeRenderer(long tileManagerHandle);
	private native void deleteNativeRenderer(long handle);
	private native void init(long handle);
	private native void render(long handle);
	private native void resize(long handle, int width, int height);
	private native void viewCoordsToGeoBounds(long handle, int x0, int y0, int x1, int y1, int[] g);
	
}
