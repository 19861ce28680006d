/*
 * Lists map display scales, each with a zoom index that falls by one per constant, from 27 at
 * MAP_R50MU to 10 at MAP_R1200; MAP_INV_ZOOM_IDX and MAP_AUTO_ZOOM_IDX both use -1. Named role
 * constants alias these levels, and several aliases point at the same level.
 */
package com.garmin.android.obn.client.mpm.vector;

/**
 * Map display scales, each with its zoom index.
 */
public enum MapZoomLevel {

	/**
	 * compareTo follows this declaration order, so from MAP_R50MU on, a later constant compares
	 * greater and has a smaller zoom index.
	 */
	MAP_INV_ZOOM_IDX(-1), MAP_AUTO_ZOOM_IDX(-1), MAP_R50MU(27), MAP_R100MU(26), MAP_R250MU(
			25), MAP_R500MU(24), MAP_R1000MU(23), MAP_R0_3(22), MAP_R0_6(21), MAP_R1_2(
			20), MAP_R2_5(19), MAP_R5(18), MAP_R10(17), MAP_R25(16), MAP_R50(
			15), MAP_R100(14), MAP_R200(13), MAP_R300(12), MAP_R600(11), MAP_R1200(
			10);

	public static final MapZoomLevel DEFAULT_ZOOM = MapZoomLevel.MAP_R0_6;
	public static final MapZoomLevel ROUTE_ZOOM = MapZoomLevel.MAP_R250MU;
	public static final MapZoomLevel TURN_ZOOM = MapZoomLevel.MAP_R0_3;
	public static final MapZoomLevel FAR_ZOOM = MapZoomLevel.MAP_R1000MU;
	/**
	 * ROUTE_ZOOM and NEAR_ZOOM are the same level, so comparing them cannot tell them apart.
	 */
	public static final MapZoomLevel NEAR_ZOOM = MapZoomLevel.MAP_R250MU;
	public static final MapZoomLevel OVERVIEW_ZOOM = MapZoomLevel.MAP_R100MU;
	public static final MapZoomLevel WIDE_ZOOM = MapZoomLevel.MAP_R50MU;
	public static final MapZoomLevel MIN_ZOOM = MapZoomLevel.MAP_R1200;

	private final int zoomIndex;

	MapZoomLevel(final int rangeIdx) {
		this.zoomIndex = rangeIdx;
	}

	public final int getZoomIndex() {
		return zoomIndex;
	}

}
