/*
 * Caches the four subviews of one recipient row, so RecipientsAdapter can refill recycled rows
 * without looking them up again.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    final RecipientsAdapter owner;
    protected TextView nameView;
    protected TextView detailView;
    protected TextView extraView;
    protected ImageView iconView;

    protected ViewHolder(RecipientsAdapter ae) {
        owner = ae;
    }
}
