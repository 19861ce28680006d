package com.garmin.android.obn.client.util.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that notifies an {@link InflateListener}, if one is present,
 * whenever its size changes.
 *
 * @see android.widget.ImageView#onSizeChanged(int, int, int, int)
 */
public class InflateListenerImageView extends ImageView {

    private InflateListener inflateListener;

    public InflateListenerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInflateListener(InflateListener listener) {
        inflateListener = listener;
    }

    /**
     * Runs on every size change, including the first layout pass. Nothing happens while no
     * listener is present.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (inflateListener != null) {
            inflateListener.onInflate();
        }
    }
}
