/*
 * Holds the data for one editor menu row: an icon resource, a title, a subtitle and the intent the
 * row stands for, all read by EditorOptionsAdapter.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.content.Intent;

final class EditorOption {

    final BrirotoEditorActivity activity;
    public Intent intent;
    public String title;
    public String subtitle;
    public int iconRes;

    public EditorOption(BrirotoEditorActivity gea, int iconRes, String title, String subtitle, Intent intent) {
        activity = gea;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.intent = intent;
    }
}
