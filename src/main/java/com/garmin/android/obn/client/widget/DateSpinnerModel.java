package com.garmin.android.obn.client.widget;

import java.text.Format;
import java.util.Calendar;
import java.util.Date;

/**
 * A spinner model implementation for dates.
 * 
 */
public final class DateSpinnerModel extends ObservableDataSetBase {

	private Date current;
	private final Date minDate;
	private final Date maxDate;
	/**
	 * One calendar is shared by every method, and each method resets its time before using it.
	 */
	private final Calendar calendar = Calendar.getInstance();

	// determines how dates are displayed in output
	private final Format formatter;

	/**
	 * Constructs a spinner model which supports dates between start and end. If
	 * either start or end are null, then no upper or lower bound is applied.
	 * 
	 * @param value
	 * @param minDate
	 * @param maxDate
	 * @param formatter
	 */
	public DateSpinnerModel(final Date value, final Date minDate, final Date maxDate, final Format formatter) {
		// normalize dates to noon of their day
		Date normalizedValue = normalize(value);
		Date normalizedStart = normalize(minDate);
		Date normalizedEnd = normalize(maxDate);

		// The value is required and the bounds are optional. Both bounds are inclusive.
		if (normalizedValue == null) {
			throw new IllegalArgumentException("value is null");
		} else if ((normalizedStart != null && normalizedStart.compareTo(normalizedValue) > 0)
				|| (normalizedEnd != null && normalizedEnd.compareTo(normalizedValue) < 0)) {
			throw new IllegalArgumentException("(start <= value <= end) is false");
		}

		this.formatter = formatter;
		this.current = normalizedValue;
		this.minDate = normalizedStart;
		this.maxDate = normalizedEnd;
	}

	@Override
	public final Object getNextValue() {
		calendar.setTime(current);
		calendar.add(Calendar.DATE, 1);
		final Date result = calendar.getTime();

		// Returns null once the next day would pass maxDate, while maxDate itself is still
		// returned.
		return ((maxDate == null || maxDate.compareTo(result) >= 0) ? result : null);
	}

	@Override
	public final Object getPreviousValue() {
		calendar.setTime(current);
		calendar.add(Calendar.DATE, -1);
		final Date result = calendar.getTime();

		// Returns null once the previous day would fall before minDate.
		return ((minDate == null || minDate.compareTo(result) <= 0) ? result : null);
	}

	@Override
	public final Object getValue() {
		// Returns a copy so that callers cannot change the stored date.
		return new Date(current.getTime());
	}

	@Override
	public final String formatValue(Object value) {
		// Without a formatter, the value's toString is shown.
		return formatter != null ? formatter.format(value) : value.toString();
	}

	@Override
	public final void setValue(Object value) {
		// A null value or one that is not a Date throws. A date on the same day as the current
		// value causes no notification.
		if (value != null && value instanceof Date) {
			final Date date = normalize((Date) value);
			if (!date.equals(current)) {
				current = date;
				notifyDataSetChanged();
			}
		} else {
			throw new IllegalArgumentException("invalid date: " + value);
		}
	}

	private Date normalize(Date date) {
		if (date != null) {
			Calendar calendar = this.calendar;
			calendar.setTime(date);
			if (calendar != null) {
				calendar.set(Calendar.HOUR_OF_DAY, 12);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
			}
			date = calendar.getTime();
		}
		return date;
	}
}
