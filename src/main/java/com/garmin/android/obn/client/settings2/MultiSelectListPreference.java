package com.garmin.android.obn.client.settings2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference whose dialog shows a check box per entry. The checked entry values are kept as
 * one string, joined by ",".
 */
public class MultiSelectListPreference extends ListPreference
{
	/** One slot per entry, set by the dialog's {@link MultiChoiceListener}. */
	boolean[] checkedItems;

	public MultiSelectListPreference(Context context)
	{
		this(context, null);
	}

	public MultiSelectListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		CharSequence[] entries = getEntries();
		CharSequence[] values = getEntryValues();
		if (entries == null || values == null || entries.length != values.length)
		{
			throw new IllegalStateException("MultiSelectListPreference needs entries and entryValues of one length");
		}
		checkedItems = new boolean[values.length];
		String value = getValue();
		if (value != null)
		{
			for (String selected : value.split(","))
			{
				for (int i = 0; i < values.length; i++)
				{
					if (values[i].toString().equals(selected))
					{
						checkedItems[i] = true;
					}
				}
			}
		}
		builder.setMultiChoiceItems(entries, checkedItems, new MultiChoiceListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		if (positiveResult && checkedItems != null)
		{
			CharSequence[] values = getEntryValues();
			StringBuilder joined = new StringBuilder();
			for (int i = 0; i < values.length; i++)
			{
				if (checkedItems[i])
				{
					if (joined.length() > 0)
					{
						joined.append(',');
					}
					joined.append(values[i]);
				}
			}
			String value = joined.toString();
			if (callChangeListener(value))
			{
				setValue(value);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.checkedItems = checkedItems;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		checkedItems = saved.checkedItems;
	}

	/** The dialog's check marks across a configuration change. */
	static class SavedState extends BaseSavedState
	{
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		boolean[] checkedItems;

		SavedState(Parcel source)
		{
			super(source);
			checkedItems = source.createBooleanArray();
		}

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
			dest.writeBooleanArray(checkedItems);
		}
	}
}
