/*
 * Owns a native tile renderer created against the RenderedTileManager's native handle. It forwards
 * color mode, model and traffic switches, and stop requests, to that renderer through the stored
 * handle.
 */
package com.garmin.android.obn.client.mpm.opengl;

public class MapTileRenderer {

	private final long handle;
	final RenderedTileManager tileManager;

	public MapTileRenderer(RenderedTileManager tileManager) {
		this.handle = createNativeMapTileRenderer(tileManager.getNativeHandle());
		this.tileManager = tileManager;
	}

	public final long getHandle() {
		return handle;
	}

	public final void applyColorMode(int colorMode) {
		setColorMode(handle, colorMode);
	}
	
	public final void applyModelsEnabled(boolean enabled) {
		setModelsEnabled(handle, enabled);
	}
	
	public final void disableTraffic() {
		setTrafficEnabled(handle, false);
	}
	
	public final void stopRenderer() {
		stop(handle);
	}

	/**
	 * Starts a new thread that runs a RendererDisposer, given this object and the native handle.
	 */
	public final void startRenderThread() {
		new Thread(new RendererDisposer(this, handle)).start();
	}
	
	private native long createNativeMapTileRenderer(long handle);
	/**
	 * Unlike the setters, deleteNativeMapTileRenderer and stop are package-visible, so other
	 * classes in this package can call them with the handle.
	 */
	final native void deleteNativeMapTileRenderer(long handle);
	private native void setColorMode(long handle, int colorMode);
	private native void setModelsEnabled(long handle, boolean enabled);
	private native void setTrafficEnabled(long handle, boolean enabled);
	final native void stop(long handle);
}
