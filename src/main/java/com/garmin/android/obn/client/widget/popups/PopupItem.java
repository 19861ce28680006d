package com.garmin.android.obn.client.widget.popups;

import android.graphics.drawable.Drawable;

/** *
 * Contains Action Button Menu's individual item information
 * 
 */
public final class PopupItem {
    
    /**
     * A null label or icon makes ActionPopup.addItem hide the matching view, so an item may show
     * only an icon or only text.
     */
    private String label;
    private Drawable icon;
    
    
    /**
     * Sets the Menu items label. No translation will be done on the name provided. Creators of the menu items
     * will need to translate the name if necessary. 
     * 
     * @param label
     */
    public final void setLabel(final String label) {
        this.label = label;
    }
    
    /**
     * Returns a String representation of the label
     * 
     * @return {@link String}
     */
    public final String getLabel() {
        return label;
    }
    
    /**
     * Sets the item drawable
     * 
     * @param icon {@link Drawable}
     */
    public final void setIcon(final Drawable icon) {
        this.icon = icon;
    }
    
    /**
     * Returns the item {@link Drawable}
     * 
     * @return {@link Drawable}
     */
    public final Drawable getIcon() {
        return icon;
    }
}
