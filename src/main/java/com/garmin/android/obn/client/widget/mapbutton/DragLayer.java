/*
 * A FrameLayout whose touch interception, touch handling, key dispatch and unhandled moves are
 * decided by the DragController given to setController; until one is set, touches are neither
 * intercepted nor handled and key events take the normal path.
 */
package com.garmin.android.obn.client.widget.mapbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that forwards its touch, key and unhandled-move events
 * to the drag controller.
 */
public class DragLayer extends FrameLayout
{
	private DragController controller;
	
	public DragLayer(Context context)
	{
		super(context);
	}
	
	public DragLayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DragLayer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public final void setController(DragController controller)
	{
		this.controller = controller;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev)
	{
		// While a drag is active every key event is reported as handled without reaching the
		// children.
		return (controller != null && controller.isDragging()) || super.dispatchKeyEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// The controller returns true once a drag is active, which routes the rest of the gesture
		// to onTouchEvent.
		return controller != null && controller.onInterceptTouch(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return controller != null && controller.onTouch(ev);
	}
	
	@Override
	public boolean dispatchUnhandledMove(View focused, int direction)
	{
        return controller != null && controller.dispatchUnhandledMove(focused, direction);
	}
}
