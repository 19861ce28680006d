/*
 * A previous/next selector over a SpinnerModel, with a center button that shows the formatted
 * current value. The arrow buttons move the model to its neighbor values and are disabled when the
 * model has none; the center button reports clicks to a CenterButtonCallback. A PivotDataObserver
 * is registered on the current model. startFade, together with the fadeEnd runnable, delays the
 * report of the selected value to the callback.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garmin.android.obn.client.LayoutIds;

public class GPivot extends LinearLayout implements View.OnClickListener {

	/**
	 * Read by notifyValueChanged, which is why it is package visible like centerListener.
	 */
	SpinnerModel model;
	CenterButtonCallback centerListener;
	
	private ImageButton prevButton;
	private ImageButton nextButton;
	private Button centerButton;
	/**
	 * The observer attached to the current model, kept so that setModel can detach it.
	 */
	private PivotDataObserver listener;
	private static final long FADE_MILLIS = 400;
	private final Runnable fadeEnd = new Runnable() {
		public void run() {
			// Runs on the UI thread through postDelayed once the fade ends.
			notifyValueChanged(GPivot.this);
		}
	};

    // Reports the model's current value to the center listener
    static void notifyValueChanged(GPivot pivot) {
        SpinnerModel model = pivot.model;
        CenterButtonCallback callback = pivot.centerListener;
        // If either the callback or the model is missing, nothing is reported.
        if (callback != null && model != null) {
            callback.onValueSelected(model.getValue());
        }
    }
	
    public GPivot(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LayoutIds.pivot, this);

        // Inflating with a root attaches the layout root as child 0 of this view. Its first three
        // children must be, in order, the previous ImageButton, the next ImageButton and the
        // center Button, or the casts fail.
        ViewGroup content = (ViewGroup)getChildAt(0);
        prevButton = (ImageButton)content.getChildAt(0);
        nextButton = (ImageButton)content.getChildAt(1);
        centerButton = (Button)content.getChildAt(2);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
    }

    public GPivot(Context context) {
        this(context, null);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Focus is handed to the three buttons; the layout's own focusability is not changed.
        prevButton.setFocusable(focusable);
        nextButton.setFocusable(focusable);
        centerButton.setFocusable(focusable);
    }

    public final void setCenterListener(CenterButtonCallback listener) {
        this.centerListener = listener;
    }

    public final void setModel(SpinnerModel model) {
        // The old model stops notifying this view before it is replaced. A null model leaves the
        // buttons showing their previous text and state.
        if (this.model != null) this.model.removeObserver(listener);
        this.model = model;
        if (this.model != null) {
            listener = new PivotDataObserver(this);
            this.model.addObserver(listener);
        }
        updateButtons();
    }

    /**
     * Dims the center button back in and reports the model's value once the user pauses, so a
     * quick run of clicks reports only the last value.
     */
    final void startFade() {
        // Cancelling the pending report first means clicks at 0 ms and 300 ms give a single
        // report, at 700 ms.
        removeCallbacks(fadeEnd);
        // The center button drops to 40% opacity and returns to full over 400 ms.
        AlphaAnimation fade = new AlphaAnimation(0.4f, 1.0f);
        fade.setDuration(FADE_MILLIS);
        centerButton.startAnimation(fade);
        postDelayed(fadeEnd, FADE_MILLIS);
    }

    final void updateButtons() {
        SpinnerModel model = this.model;
        if (model != null) {
            Object value = model.getValue();
            centerButton.setText(model.formatValue(value));
            // A null neighbor marks the end of the range, so that arrow is disabled.
            if (model.getNextValue() == null) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }

            if (model.getPreviousValue() == null) {
                prevButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        SpinnerModel model = this.model;
        if (view == nextButton) {
            if (model != null) {
                Object value = model.getNextValue();
                // Null neighbors are skipped, so a click at the end of the range does nothing.
                if (value != null) model.setValue(value);
            }
        } else if (view == prevButton) {
            if (model != null) {
                Object value = model.getPreviousValue();
                if (value != null) model.setValue(value);
            }
        } else if (view == centerButton) {
            // The callback receives this pivot, not the button.
            if (centerListener != null) centerListener.onCenterButtonClick(this);
        }
    }
}
