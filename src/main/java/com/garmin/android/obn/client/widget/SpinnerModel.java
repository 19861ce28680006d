package com.garmin.android.obn.client.widget;

import android.database.DataSetObserver;

/**
 * Represents the data model for a spinner. 
 * 
 */
public interface SpinnerModel {

	/**
	 * Gets the next value in the sequence of values relative to the value
	 * returned by {@link #getValue()}. Note that the spinner doesn't support
	 * unbounded sequences so if it reaches the end of a bounded sequence then
	 * the next value can be null.
	 * 
	 * @return Next value in the sequence or null if end-of-sequence reached.
	 */
	Object getNextValue();

	/**
	 * Gets the previous value in the sequence of values relative to the value
	 * returned by {@link #getValue()}. Note that the spinner doesn't support
	 * unbounded sequences so if it reaches the start of a bounded sequence then
	 * the previous value can be null.
	 * 
	 * @return Previous value in the sequence or null if start-of-sequence
	 *         reached.
	 */
	Object getPreviousValue();

	/**
	 * Gets the value that the spinner is currently set to.
	 * 
	 * @return Selected value.
	 */
	Object getValue();

	/**
	 * Sets the value that the spinner is set to.
	 * <p>
	 * If the new value is of an invalid type, then an IllegalArgumentException
	 * should be thrown.
	 * 
	 * @param value
	 */
	void setValue(Object value);

	/**
	 * Formats the specified value into a string suitable for display by the
	 * spinner view.
	 * 
	 * @param value
	 *            Value to be displayed.
	 * @return Displayable string.
	 */
	String formatValue(Object value);
	
	/**
	 * Adds an observer to be notified when the data model changes.
	 * 
	 * @param observer
	 */
	void addObserver(final DataSetObserver observer);
	
	/**
	 * Removes an observer from the data model.
	 * 
	 * @param observer
	 */
	void removeObserver(final DataSetObserver observer);
}
