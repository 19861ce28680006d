package com.garmin.android.obn.client.widget;

/**
 * A region read from a region element with the attributes id, text, regionCode, forceCityZip,
 * addrFormatCode, country and state.
 */
public final class Region {
    /**
     * Set once at construction.
     */
    final RegionAdapter owner;
    int addrFormatCode;
    String country;
    boolean forceCityZip;
    String regionCode;
    int regionId;
    String state;
    /**
     * Filled directly by RegionAdapter.loadRegions() through package access. An absent attribute
     * leaves the Java default.
     */
    int textId;

    /**
     * Creates a new region instance specifying the adapter.
     * 
     * @param owner - Parent in which this resides.
     */
    public Region(final RegionAdapter owner) {
        this.owner = owner;
        // This is the address format when the element has no addrFormatCode attribute.
        addrFormatCode = 1;
    }

    /**
     * Gets the textId
     * 
     * @return the resource id
     */
    public final int getTextId() {
        return textId;
    }

    /**
     * Gets the region code, or the country when no region code is set.
     * 
     * @return The region code or the country.
     */
    public final String getRegionCode() {
        // A region with neither value returns null.
        return regionCode == null ? country : regionCode;
    }

    /**
     * Get the address format code.
     * 
     * @return The address format code.
     */
    public final int getAddrFormatCode() {
        return addrFormatCode;
    }

    /**
     * Get the raw state value.
     * 
     * @return The raw state value.
     */
    public final String getState() {
        return state;
    }

    /**
     * Get the raw country value.
     * 
     * @return The raw country value.
     */
    public final String getCountry() {
        return country;
    }
}
