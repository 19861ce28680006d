/*
 * Orders places by name with String.compareTo, which is case-sensitive and compares by char value;
 * a null name throws.
 */
package com.garmin.android.obn.client.location;

import java.util.Comparator;

public final class NameComparator implements Comparator {

	public NameComparator() {}

	@Override
	public final int compare(Object lea, Object rea) {
		Place ela = (Place) lea;
		Place era = (Place) rea;
		
		return ela.getName().compareTo(era.getName());
	}
}
