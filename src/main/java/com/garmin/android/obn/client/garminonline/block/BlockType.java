package com.garmin.android.obn.client.garminonline.block;

/**
 * Used to identify the type of data block.
 */

public enum BlockType {

    /**
     * Line vector block
     */
    MDB_LINE,

    /**
     * Polygon block
     */
    MDB_POLY,

    /**
     * Point block
     */
    MDB_POINT,

    /**
     * Guidance point data
     */
    GUIDANCE_POINT,

    /**
     * Route leg block
     */
    ROUTE_LEG,

    /**
     * Traffic table block
     */
    TRAFFIC,

    /**
     * Sound data block
     */
    SOUND,

    /**
     * Route map block
     */
    ROUTE_MAP,

    /**
     * M3G objects block
     */
    M3G_OBJECTS,

    /**
     * Long table block
     */
    LONG_TABLE,

    /**
     * Triangle data table block
     */
    TRIANGE_DATA_TABLE,

    /**
     * Label block
     */
    LABELS,

    /**
     * Raster tile block
     */
    RASTER_TILE,

    /**
     * Binary blob block
     */
    BINARY_BLOB,

    /**
     * Proximity point blocks for alerts
     */
    PROXIMITY_POINT,

    /**
     * Pseudo label blocks
     */
    PSEUDO_LABEL
}
