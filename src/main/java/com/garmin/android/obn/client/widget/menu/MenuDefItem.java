package com.garmin.android.obn.client.widget.menu;

import android.content.Intent;

/**
 * Item class for use with {@link MenuDefInflater}.
 */
public final class MenuDefItem {

    /**
     * id, icon and label hold resource ids. They stay 0 when the itemdef lacks the attribute or
     * its value is not a reference.
     */
    private int id;
    private int icon;
    private int label;
    /**
     * Null unless an intent element follows this item's itemdef.
     */
    private Intent intent;

    /**
     * @return the id
     */
    public final int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public final void setId(final int id) {
        this.id = id;
    }

    /**
     * @return the icon
     */
    public final int getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public final void setIcon(final int icon) {
        this.icon = icon;
    }

    /**
     * @return the label
     */
    public final int getLabel() {
        return label;
    }

    /**
     * @param label the label to set
     */
    public final void setLabel(final int label) {
        this.label = label;
    }

    /**
     * @return the intent
     */
    public final Intent getIntent() {
        return intent;
    }

    /**
     * @param intent the intent to set
     */
    public final void setIntent(final Intent intent) {
        this.intent = intent;
    }
}
